/*
 * Wraps a single DataBlob that is set once by the constructor and has no accessors.
 */
package com.dormelio.evo.retrofitlib.models.beans;

public class AddData {

    private DataBlob dataBlob;

    public AddData(DataBlob dataBlob) {
        this.dataBlob = dataBlob;
    }
}
