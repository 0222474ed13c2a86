/*
 * Stand-in for the chart library's y axis (see LineChart).
 */
package s;

public class j_2 extends a_2 {
}
