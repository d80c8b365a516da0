/*
 * Public holder for an hours count and a minutes count.
 */
package com.dormelio.evo.retrofitlib.models;

public class TimeInHourAndMin {
    public int hours;

    public int minutes;
}
