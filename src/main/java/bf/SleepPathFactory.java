/*
 * Builds closed Android Path outlines for one horizontal band of a sleep chart. Each band is
 * xWidth wide and sleepRectHeight tall, with its four corners cut diagonally by sleepDrawRadius.
 * The four builders differ only in which ends are shifted up or down by that radius: the ends can
 * go in opposite directions, both down, or both up. In the last case the band also sits above
 * zeroY instead of below it.
 */
package bf;

import android.graphics.Path;

public class SleepPathFactory {
    /**
     * Supplies sleepDrawRadius and sleepRectHeight, which are read on every call, so a change to
     * either takes effect on the next path built.
     */
    private final DC mChart;

    public SleepPathFactory(DC chart) {
        mChart = chart;
    }

    /**
     * The band spans zeroY to zeroY + height, with its left end raised by the radius and its right
     * end lowered. With x=0, xWidth=100, zeroY=50, radius 5 and height 20, the points are (0,45),
     * (5,50), (95,50), (100,55), (100,75), (95,70), (5,70), (0,65).
     */
    public Path getUpLowPath(float x, float xWidth, float zeroY) {
        Path path = new Path();
        path.moveTo(x, zeroY - mChart.sleepDrawRadius);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY);
        // If xWidth is below twice the radius, this edge runs backwards and the outline crosses
        // itself, in every builder here.
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY);
        path.lineTo(x + xWidth, zeroY + mChart.sleepDrawRadius);
        path.lineTo(x + xWidth, zeroY + mChart.sleepRectHeight + mChart.sleepDrawRadius);
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY + mChart.sleepRectHeight);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY + mChart.sleepRectHeight);
        path.lineTo(x, zeroY + mChart.sleepRectHeight - mChart.sleepDrawRadius);
        path.close();

        return path;
    }

    /**
     * Mirror of getUpLowPath: the left end is lowered by the radius and the right end is raised.
     */
    public Path getLowUpPath(float x, float xWidth, float zeroY) {
        Path path = new Path();
        path.moveTo(x, zeroY + mChart.sleepDrawRadius);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY);
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY);
        path.lineTo(x + xWidth, zeroY - mChart.sleepDrawRadius);
        path.lineTo(x + xWidth, zeroY + mChart.sleepRectHeight - mChart.sleepDrawRadius);
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY + mChart.sleepRectHeight);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY + mChart.sleepRectHeight);
        path.lineTo(x, zeroY + mChart.sleepRectHeight + mChart.sleepDrawRadius);
        path.close();

        return path;
    }

    /**
     * Both ends drop by the radius, so the band's middle stands higher than its sides.
     */
    public Path getConvexPath(float x, float xWidth, float zeroY) {
        Path path = new Path();
        path.moveTo(x, zeroY + mChart.sleepDrawRadius);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY);
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY);
        path.lineTo(x + xWidth, zeroY + mChart.sleepDrawRadius);
        path.lineTo(x + xWidth, zeroY + mChart.sleepRectHeight + mChart.sleepDrawRadius);
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY + mChart.sleepRectHeight);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY + mChart.sleepRectHeight);
        path.lineTo(x, zeroY + mChart.sleepRectHeight + mChart.sleepDrawRadius);
        path.close();
        return path;
    }

    /**
     * Here zeroY is the band's bottom edge: the band occupies zeroY - height to zeroY, with both
     * ends raised by the radius.
     */
    public Path getConcavePath(float x, float xWidth, float zeroY) {
        Path path = new Path();
        path.moveTo(x, zeroY - mChart.sleepRectHeight - mChart.sleepDrawRadius);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY - mChart.sleepRectHeight);
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY - mChart.sleepRectHeight);
        path.lineTo(x + xWidth, zeroY - mChart.sleepRectHeight - mChart.sleepDrawRadius);
        path.lineTo(x + xWidth, zeroY - mChart.sleepDrawRadius);
        path.lineTo(x + xWidth - mChart.sleepDrawRadius, zeroY);
        path.lineTo(x + mChart.sleepDrawRadius, zeroY);
        path.lineTo(x, zeroY - mChart.sleepDrawRadius);
        path.close();

        return path;
    }
}
