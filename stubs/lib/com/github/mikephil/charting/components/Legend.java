// Stand-in for MPAndroidChart 3.0.3's Legend (library not served here); the stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
