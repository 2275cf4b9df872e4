// Stand-in for MPAndroidChart 2.x (not served here): the chart's view port, handed to value formatters.
package com.github.mikephil.charting.utils;

/** Handed to value formatters by the charts; the app's formatters do not read it, so it holds nothing. */
public class ViewPortHandler {
}
