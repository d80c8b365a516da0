/*
 * Declares an empty class with no fields or methods.
 */
package com.dormelio.evo.retrofitlib.models.GetWellnessRingData;

public class StressConfig {
}
