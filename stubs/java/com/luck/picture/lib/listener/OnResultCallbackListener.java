// Stand-in for PictureSelector v2's OnResultCallbackListener (com.luck.picture.lib.listener), which no
// registry serves: the picker's result callback.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
