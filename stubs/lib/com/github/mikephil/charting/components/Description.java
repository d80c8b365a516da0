// Stand-in for MPAndroidChart 3.0.3's Description (library not served here); the stand-in draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
