package com.brivaro.doorbell.tools.guide.model;

/**
 * Shapes the guide overlay can cut out around a highlighted view.
 */
public interface HighLight {
    /**
     * <p>The type of highlight shape:</p>
     * <ul>
     *     <li>Shape.CIRCLE: circle highlight shape</li>
     *     <li>Shape.RECTANGLE: rectangle highlight shape</li>
     *     <li>Shape.OVAL: oval highlight shape</li>
     *     <li>Shape.ROUND_RECTANGLE: round rectangle highlight shape</li>
     * </ul>
     */
    public enum Shape {
        /**
         * Order is not relied on in the shown code, but reordering changes ordinal values if any
         * caller stores them.
         */
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
