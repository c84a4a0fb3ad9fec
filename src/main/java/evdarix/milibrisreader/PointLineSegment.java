/*
 * Appends a line to a point given in untransformed coordinates: it maps the path back by the
 * inverted matrix, adds the line, then reapplies the matrix.
 */
package evdarix.milibrisreader;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PointLineSegment extends PathTransform {

    public float pointX;
    public float pointY;

    @Override

    public final void lineToTransformed(Matrix matrix, Path path) {

        matrix.invert(this.scratchMatrix);
        path.transform(this.scratchMatrix);

        path.lineTo(this.pointX, this.pointY);

        path.transform(matrix);
    }
}
