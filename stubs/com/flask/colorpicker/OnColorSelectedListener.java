// Stand-in for the colour picker library (not served here): called when a colour is touched.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
