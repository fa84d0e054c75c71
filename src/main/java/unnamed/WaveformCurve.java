/*
 * Turns a piecewise-linear curve of periods over positions into a waveform. addPoint inserts
 * points so positions stay sorted. interpolate evaluates the line through the two neighbouring
 * points. integrate adds the area under that line to the value stored in integrals for the segment
 * start. waveValue uses that integral as a phase in cycles and shapes it according to type,
 * falling back to a sine for unknown types.
 */
package unnamed;

import java.util.Arrays;

public final class WaveformCurve {
    /**
     * Parallel arrays, with periods[i] belonging to positions[i]. Binary searches rely on
     * positions being sorted ascending.
     */
    public float[] periods = new float[0];
    public double[] positions = new double[0];
    public int type;
    /**
     * Null until the first addPoint, and each addPoint replaces it with a zero-filled array of the
     * new length.
     */
    public double[] integrals;

    @Override
    public final String toString() {
        return new StringBuilder("pos =").append(Arrays.toString(this.positions)).append(" period=").append(Arrays.toString(this.periods)).toString();
    }

    /**
     * The search gives the insertion point, and the tail is shifted one place right. With
     * positions [0.2, 0.6], pos 0.4 gives -2, then index 1, and the arrays become [0.2, 0.4, 0.6].
     * An equal position is found as is, and the new point goes in before it.
     */
    public final void addPoint(double pos, float period) {
        int n = this.periods.length + 1;
        int index = Arrays.binarySearch(this.positions, pos);
        if (index < 0) {
            index = -index - 1;
        }

        this.positions = Arrays.copyOf(this.positions, n);
        this.periods = Arrays.copyOf(this.periods, n);
        this.integrals = new double[n];
        System.arraycopy(this.positions, index, this.positions, index + 1, n - index - 1);
        System.arraycopy(this.periods, index, this.periods, index + 1, n - index - 1);
        this.positions[index] = pos;
        this.periods[index] = period;
    }

    public final double interpolate(double x) {
        // x is nudged strictly inside (0, 1) so that the search lands between two points.
        if (x <= 0.0) {
            x = 1.0E-5;
        } else if (x >= (double)1.0F) {
            x = 0.999999;
        }

        int i = Arrays.binarySearch(this.positions, x);
        if (i > 0) {
            return (double)0.0F;
        } else if (i == 0) {
            return (double)0.0F;
        } else {
            // The insertion point i needs stored points on both sides of x, or the index goes
            // outside the arrays. With points (0, 2) and (1, 4), x = 0.25 gives q = 2, t = 2 and a
            // result of 2.5.
            i = -i - 1;
            double v = (double)(this.periods[i] - this.periods[i - 1]);
            double q = v / (this.positions[i] - this.positions[i - 1]);
            double t = (double)this.periods[i - 1] - q * this.positions[i - 1];
            return q * x + t;
        }
    }

    // integral of the piecewise-linear period curve, added to the stored value of the segment start
    public final double integrate(double x) {
        if (x < (double)0.0F) {
            x = (double)0.0F;
        } else if (x > (double)1.0F) {
            x = (double)1.0F;
        }

        int i = Arrays.binarySearch(this.positions, x);
        if (i > 0) {
            return (double)1.0F;
        } else if (i == 0) {
            return (double)0.0F;
        } else {
            // With points (0, 2) and (1, 4), integrals[0] = 0 and x = 0.5, this gives 0 + 0.5 × 2
            // + 2 × 0.25 / 2 = 1.25, the area under 2 + 2x from 0 to 0.5.
            i = -i - 1;
            double v = (double)(this.periods[i] - this.periods[i - 1]);
            double q = v / (this.positions[i] - this.positions[i - 1]);
            return this.integrals[i - 1] + (x - this.positions[i - 1]) * ((double)this.periods[i - 1] - q * this.positions[i - 1]) + q * (x * x - this.positions[i - 1] * this.positions[i - 1]) / (double)2.0F;
        }
    }

    public final double waveValue(double f) {
        double woffset;
        switch (this.type) {
            case 0:
            default:
                // Phase 0.25 cycles gives sin(π/2) = 1.
                return Math.sin(Math.PI * 2 * this.integrate(f));
            case 1:
                // Gives +1 in the first half of each cycle, -1 in the second and 0 at exactly
                // half. Java's % keeps the sign of a negative integral.
                return Math.signum((double)0.5F - this.integrate(f) % (double)1.0F);
            case 2:
                // Triangle wave: phase 0 gives 1 − |1 − 2| = 0, and phase 0.25 gives 1 − |2 − 2| =
                // 1.
                return (double)1.0F - Math.abs((this.integrate(f) * (double)4.0F + (double)1.0F) % (double)4.0F - (double)2.0F);
            case 3:
                // Rising sawtooth between -1 and 1: phase 0 gives 0, and phase 0.25 gives 0.5.
                return (this.integrate(f) * 2.0D + (double)1.0F) % (double)2.0F - (double)1.0F;
            case 4:
                woffset = (this.integrate(f) * 2.0D + (double)1.0F) % (double)2.0F;
                // Falling sawtooth: phase 0 gives 0, and phase 0.25 gives -0.5.
                return (double)1.0F - woffset;
            case 5:
                return Math.cos(Math.PI * 2 * this.integrate(f));
            case 6:
                // The squared triangle value is subtracted from 1, so the peaks of the triangle
                // become 0 and its zero crossings become 1.
                woffset = (double)1.0F - Math.abs(this.integrate(f) * (double)4.0F % (double)4.0F - (double)2.0F);
                return (double)1.0F - woffset * woffset;
        }
    }
}
