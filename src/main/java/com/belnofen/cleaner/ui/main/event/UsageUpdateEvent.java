/*
 * Empty event type; posting an instance is the whole message.
 */
package com.belnofen.cleaner.ui.main.event;

public class UsageUpdateEvent {
}
