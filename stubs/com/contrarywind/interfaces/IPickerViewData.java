// Stand-in for contrarywind Android-PickerView's IPickerViewData: the text a picker shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
