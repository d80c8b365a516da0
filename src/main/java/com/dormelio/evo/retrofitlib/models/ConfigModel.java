/*
 * Holds a public list of StressConfig entries named stress.
 */
package com.dormelio.evo.retrofitlib.models;

import java.util.List;

public class ConfigModel {
    public List<StressConfig> stress;
}
