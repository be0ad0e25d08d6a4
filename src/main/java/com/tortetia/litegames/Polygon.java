package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a polygon on a map, consisting of a series of points and an associated fence identifier.
 * This class provides methods to manage polygon vertices, determine if a point is inside the
 * polygon, and check collinearity of a point with its edges.
 */
public class Polygon {
    // Fence name
    private String fenceId = "XXX-XXX-XXX";

    // List of vertices that make up the polygon
    private List<LatLng> points = new ArrayList<>();

    /**
     * Checks if a given point (x, y) is collinear with any edge between consecutive points
     * of the polygon, using the cross product of the edge and the vector to the point.
     *
     * @param x longitude of the point to check.
     * @param y latitude of the point to check.
     * @return `true` if the point is collinear with at least one edge of the polygon, `false` otherwise.
     */
    public boolean isCollinearWithEdge(double x, double y) {
        // Tests the infinite line through each edge, not the segment, so a point beyond an edge's
        // ends also matches. Exact double equality means rounding can miss points.
        boolean flag = false;

        // If the number of points in the polygon is less than 3, return directly
        if (points.size() < 3) {
            return false;
        }
        // Iterate over each edge of the polygon to check collinearity
        for (int i = 0; i < points.size(); i++) {
            // The last index has no next point, so edges only join consecutive list entries.
            if (i != points.size() - 1) {
                // Get the current point and the next point for edge comparison
                double x1 = points.get(i).longitude;
                double y1 = points.get(i).latitude;
                double x2 = points.get(i + 1).longitude;
                double y2 = points.get(i + 1).latitude;

                // If both cross product terms are equal, the point is collinear with the edge
                if ((x - x1) * (y1 - y2) == (x1 - x2) * (y - y1)) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Gets the fence identifier of the polygon.
     *
     * @return the fence identifier of the polygon.
     */
    public String getFenceId() {
        return fenceId;
    }

    /**
     * Adds a new point to the polygon.
     *
     * @param point the coordinates of the point to add.
     */
    public void addPoint(LatLng point) {
        points.add(point);
    }

    /**
     * Sets the fence identifier of the polygon.
     *
     * @param id the new fence identifier of the polygon.
     */
    public void setFenceId(String id) {
        this.fenceId = id;
    }

    /**
     * Checks if a given point (x, y) is inside the polygon using the ray-casting algorithm.
     *
     * @param x longitude of the point to check.
     * @param y latitude of the point to check.
     * @return `true` if the point is inside the polygon, `false` otherwise.
     */
    public boolean containsPoint(double x, double y) {
        // If the number of points in the polygon is less than 3, return directly
        if (points.size() < 3) {
            return false;
        }

        // The last list entry is never read. The edge from the second-to-last point back to the
        // first closes the ring, which matches the shape when the last point repeats the first.
        boolean flag = false;
        double x1, y1, x2, y2, k;

        // Iterate over the edges of the polygon
        for (int i = 0; i < points.size(); i++) {
            // The last point is skipped
            if (i != points.size() - 1) {
                // If it is the second-to-last point, connect with the first point to form an edge
                if (i == points.size() - 2) {
                    x1 = points.get(i).longitude;
                    y1 = points.get(i).latitude;
                    x2 = points.get(0).longitude;
                    y2 = points.get(0).latitude;
                } else {
                    // Otherwise, connect with the next point to form an edge
                    x1 = points.get(i).longitude;
                    y1 = points.get(i).latitude;
                    x2 = points.get(i + 1).longitude;
                    y2 = points.get(i + 1).latitude;
                }

                // Check if a horizontal ray through the point crosses the current edge
                if (((y >= y1 && y < y2) || (y >= y2 && y < y1)) && (Math.abs(y1 - y2) > 0)) {
                    // k is the x where the edge crosses height y. For example, edge (0,0)-(2,4) at
                    // y=2 gives k=1.
                    k = x1 - (x1 - x2) * (y1 - y) / (y1 - y2);
                    // Each crossing left of the point flips the flag
                    if (k < x) {
                        // An odd number of crossings left of the point means inside. Points
                        // exactly on an edge can go either way.
                        flag = !flag;
                    }
                }
            }
        }

        return flag;
    }
}
