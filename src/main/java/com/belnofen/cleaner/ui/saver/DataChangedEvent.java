/*
 * Payload-free EventBus marker that PowerMonitor posts after refreshing usage data.
 */
package com.belnofen.cleaner.ui.saver;

public class DataChangedEvent {
}
