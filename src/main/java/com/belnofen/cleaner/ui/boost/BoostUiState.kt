/*
 * Holds one display variant for the whole process and a weak context, and maps that variant to
 * resource ids, colours, strings and an animation file. init must run before any getter that reads
 * contextRef, because that lateinit field throws until it is set. Each getter compares the stored
 * variant with a decoded key and picks one of two values. Getters that resolve resources return
 * null once the context has been garbage-collected.
 */
package com.belnofen.cleaner.ui.boost

import android.content.Context
import com.belnofen.cleaner.CleanerStringDecoder
import java.lang.ref.WeakReference

object BoostUiState {

    @JvmField
    val defaultAnimationFile = CleanerStringDecoder.decode("")

    @JvmField
    val variantAnimationFile = CleanerStringDecoder.decode("")

    /**
     * Starts with a decoded default and is replaced by init. A null strategy there falls back to
     * the same kind of decoded default.
     */
    private var variant: String = CleanerStringDecoder.decode("")

    fun isDefaultVariant(): Boolean? {
        return variant == CleanerStringDecoder.decode("")
    }

    fun hasVariant() = variant != CleanerStringDecoder.decode("")

    /**
     * Held weakly so that this singleton does not keep a context alive. Reading it before init
     * throws.
     */
    lateinit var contextRef: WeakReference<Context>

    fun getImageRes(): Int? {
        return if (variant == CleanerStringDecoder.decode("")) 2131689515 else 2131689515
    }

    fun getTitleRes(): Int? {
        // Returns a raw string resource id rather than text, so the caller resolves it with its
        // own context.
        return if (variant == CleanerStringDecoder.decode("")) 2131886115 else 2131886116
    }

    fun init(context: Context, strategy: String?) {
        // Calling init again replaces both the context and the variant for every later getter.
        contextRef = WeakReference(context)
        variant = strategy ?: CleanerStringDecoder.decode("")
    }

    fun getBackgroundColor(): Int? {
        val context = contextRef.get()
        // The safe calls make this null when the context has been collected, instead of throwing.
        return if (variant == CleanerStringDecoder.decode("")) context?.resources?.getColor(2131100071) else context?.resources?.getColor(
            2131100071
        )
    }

    fun getScanningBackgroundColor(): Int? {
        val context = contextRef.get()
        return if (variant == CleanerStringDecoder.decode("")) context?.resources?.getColor(2131100071) else context?.resources?.getColor(
            2131100141
        )
    }

    fun getTextColor(): Int? {
        val context = contextRef.get()
        return if (variant == CleanerStringDecoder.decode("")) context?.resources?.getColor(2131100141) else context?.resources?.getColor(
            2131099739
        )
    }

    /**
     * Reads only the variant, which has a value from the start, so this works even before init.
     */
    fun getAnimationFile(): String {
        return if (variant == CleanerStringDecoder.decode("")) defaultAnimationFile else variantAnimationFile
    }

    fun getSummary(): String? {
        val context = contextRef.get()
        // Gives resolved text, unlike getTitleRes, and so depends on the weak context still being
        // alive.
        return if (variant == CleanerStringDecoder.decode("")) context?.resources?.getString(2131886782) else context?.resources?.getString(
            2131886286
        )
    }

    fun getDescription(): String? {
        val context = contextRef.get()
        return if (variant == CleanerStringDecoder.decode("")) context?.resources?.getString(2131886262) else context?.resources?.getString(
            2131886875
        )
    }
}
