/*
 * Exposes a string as read-only LiveData over a private mutable holder.
 */
package com.fenvibex.wifimemo1.fragments.memos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the tab's hint text. It starts without a value: the fragment sets the hint on resume.
 */
public class HomeViewModel extends ViewModel {

    /**
     * Created empty, so observers get no callback until a value is set.
     */
    private final MutableLiveData<String> mText = new MutableLiveData<>();

    public LiveData<String> getText() {
        return mText;
    }
}
