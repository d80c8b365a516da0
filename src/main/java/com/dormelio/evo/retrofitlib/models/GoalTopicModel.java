/*
 * Pairs a topic key with a description and a selected flag that starts as true.
 */
package com.dormelio.evo.retrofitlib.models;

public class GoalTopicModel {

    private String topicKey;
    public boolean selected;
    public String description;

    public GoalTopicModel(String key) {
        this.topicKey = key;
        this.selected = true;
    }
}
