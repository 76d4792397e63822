/*
 * Callback that hands a listener the list of selected items of type T.
 */
package net.belnora.estate.view.flexbox.interfaces;

import java.util.List;

public interface OnFlexboxSubscribeListener<T> {

    void onSubscribe(List<T> selectDatas);
}
