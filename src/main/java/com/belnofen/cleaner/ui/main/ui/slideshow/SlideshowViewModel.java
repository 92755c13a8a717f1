/*
 * Holds one text LiveData, set once in the constructor and exposed read-only through getText, so a
 * new observer receives the stored value as soon as it subscribes.
 */
package com.belnofen.cleaner.ui.main.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belnofen.cleaner.CleanerStringDecoder;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue(CleanerStringDecoder.decode(""));
    }

    public LiveData<String> getText() {
        return mText;
    }
}
