/*
 * Stand-in for the chart library's line data set type (see LineChart).
 */
package x;

public interface f_2 {
}
