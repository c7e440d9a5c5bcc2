/*
 * Contract for a picker that reports its selected province, city and area, and can hide the area.
 */
package mivevo.myapplication.wheelpicker.widgets;

public interface IWheelAreaPicker {

    String getArea();

    String getCity();

    String getProvince();

    void hideArea();
}
