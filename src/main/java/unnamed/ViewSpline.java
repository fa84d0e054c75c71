/*
 * Drives one view property over a motion from key points, each carrying a position, a wave
 * multiplier, an offset and a period. setup() must run first. It sorts the points, fits a spline
 * over offset and multiplier against position/100, and feeds the periods into a WaveformCurve
 * whose type follows curveType. getInterpolatedValue then returns wave(t)·multiplier + offset and
 * getVelocity returns its rate of change. Each nested subclass writes the value to one view
 * property through setProperty.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.CurveFit;
import androidx.constraintlayout.motion.utils.CustomSupport;
import androidx.constraintlayout.widget.ConstraintAttribute;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public abstract class ViewSpline {
	
	/**
	 * Built by setup(); it stays null until then, and also when there are no key points.
	 */
	public SplineState state;
	public String name;
	/**
	 * Copied into the WaveformCurve type, which picks the case used in getVelocity.
	 */
	public int curveType = 0;
	public int flags = 0;
	/**
	 * Read only by CustomFloatSpline in this file.
	 */
	public ConstraintAttribute customAttribute;
	/**
	 * Filled by callers before setup(), which sorts the list in place.
	 */
	public ArrayList<KeyPoint> keyPoints = new ArrayList<KeyPoint>();

	/**
	 * Per-point arrays indexed in sorted key-point order, plus output buffers that every
	 * evaluation reuses.
	 */
	public static final class SplineState {
		public CurveFit curveFit;
		public float[] values;
		public float[] firstValues;
		public float[] secondValues;
		public double[] times;
		/**
		 * valueOutput holds the current offset at [0] and the multiplier at [1]; slopeOutput holds
		 * their rates.
		 */
		public double[] valueOutput;
		public double[] slopeOutput;
		public WaveformCurve curve = new WaveformCurve();

		public SplineState(int curveType, int size) {
			new HashMap<>();
			curve.type = curveType;
			values = new float[size];
			times = new double[size];
			firstValues = new float[size];
			secondValues = new float[size];
			float[] floats = new float[size];
		}

	}

	public static final class KeyPoint {

		public int position;
		public float value;
		public float secondaryValue;
		public float tertiaryValue;

		/**
		 * Arguments are stored crosswise: frequency becomes value, amplitude becomes
		 * secondaryValue, and time becomes tertiaryValue. setup reads value as the multiplier,
		 * secondaryValue as the offset and tertiaryValue as the period.
		 */
		public KeyPoint(float time, float amplitude, float frequency, int pos) {
			this.position = pos;
			this.value = frequency;
			this.secondaryValue = amplitude;
			this.tertiaryValue = time;
		}

	}

	public static final class NoOpSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
		}

	}

	public static final class AlphaSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setAlpha(getInterpolatedValue(interpolation));
		}

	}

	public static final class ElevationSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			// Below API 21 the call is skipped and the view keeps its elevation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				view.setElevation(getInterpolatedValue(interpolation));
			}
		}

	}
	
	public static final class TranslationZSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				view.setTranslationZ(getInterpolatedValue(interpolation));
			}
		}
	}
	
	public static final class TranslationYSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setTranslationY(getInterpolatedValue(interpolation));
		}
		
	}
	
	public static final class TranslationXSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setTranslationX(getInterpolatedValue(interpolation));
		}

	}

	public static final class RotationSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setRotation(getInterpolatedValue(interpolation));
		}

	}

	public static final class RotationXSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setRotationX(getInterpolatedValue(interpolation));
		}

	}


	public static final class RotationYSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setRotationY(getInterpolatedValue(interpolation));
		}

	}

	public static final class ScaleXSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setScaleX(getInterpolatedValue(interpolation));
		}

	}

	public static final class ScaleYSpline extends ViewSpline {

		@Override
		public final void setProperty(View view, float interpolation) {
			view.setScaleY(getInterpolatedValue(interpolation));
		}

	}

	public static final class ReflectiveProgressSpline extends ViewSpline {

		/**
		 * Set once setProgress(float) is found missing; from then on, this spline skips every view
		 * that is not a MotionLayout.
		 */
		public boolean methodUnavailable = false;

		@Override
		public final void setProperty(View view, float interpolation) {
			if (view instanceof MotionLayout) {
				((MotionLayout) view).setProgress(getInterpolatedValue(interpolation));
			} else if (methodUnavailable) {
				return;
			} else {
				Method method = null;
				try {
					// Looked up again on every call while it is found; only a missing method is
					// remembered.
					method = view.getClass().getMethod("setProgress", float.class);
				} catch (NoSuchMethodException noSuchMethodException) {
					methodUnavailable = true;
				}
				if (method != null) {
					try {
						// Access and invocation failures are ignored, and the property stays
						// unchanged.
						method.invoke(view, getInterpolatedValue(interpolation));
					} catch (IllegalAccessException illegalAccessException) {
					} catch (InvocationTargetException invocationTargetException) {
					}
				}
			}
		}
	}


	public static final class CustomFloatSpline extends ViewSpline {

		/**
		 * A one-element buffer reused on every call to hand the value to CustomSupport.
		 */
		public float[] valueHolder = new float[1];

		@Override
		public final void setProperty(View view, float interpolation) {
			valueHolder[0] = getInterpolatedValue(interpolation);
			// Needs customAttribute to be set; that attribute names what is written on the view.
			CustomSupport.setInterpolatedValue(customAttribute, view, valueHolder);
		}

	}
	
	/**
	 * Reads state without a check, so setup() must have run with at least one key point. With a
	 * curve fit, offset and multiplier come from the spline at interpolation; with one point they
	 * are that point's values. For example, offset 0.5, multiplier 0.2 and wave 1 give 0.7.
	 */
	public final float getInterpolatedValue(float interpolation) {
		SplineState splineState = state;
		CurveFit curveFit = splineState.curveFit;
		if (curveFit != null) {
			curveFit.getPos(interpolation, splineState.valueOutput);
		} else {
			double[] valueOutput = splineState.valueOutput;
			valueOutput[0] = splineState.secondValues[0];
			valueOutput[1] = splineState.values[0];
		}
		double offset = splineState.valueOutput[0];
		return (float) (splineState.curve.waveValue(interpolation) * splineState.valueOutput[1] + offset);
	}
	
	/**
	 * This evaluates the slope of the spline at the time point.
	 */
	public final float getVelocity(float interpolation) {
		// Product rule on wave·multiplier + offset: waveSlope·multiplier + wave·multiplierRate +
		// offsetRate.
		SplineState splineState = state;
		CurveFit curveFit = splineState.curveFit;
		double slope = 0.0;
		if (curveFit != null) {
			double time = interpolation;
			curveFit.getSlope(time, splineState.slopeOutput);
			splineState.curveFit.getPos(time, splineState.valueOutput);
		} else {
			// With a single point, offset and multiplier are constant, so both rates are 0.
			double[] slopeOutput = splineState.slopeOutput;
			slopeOutput[0] = 0.0;
			slopeOutput[1] = 0.0;
		}
		
		double time = interpolation;
		double wave = splineState.curve.waveValue(time);
		WaveformCurve curve = splineState.curve;
		double amplitude;
		double factor;
		switch (curve.type) {
			// Type 1 gives the wave no slope, leaving only the spline terms.
			case 1:
				break;
				
			case 2:
				amplitude = curve.interpolate(time) * 4.0;
				factor = Math.signum((curve.integrate(time) * 4.0 + 3.0) % 4.0 - 2.0);
				slope = amplitude * factor;
				break;
				
			case 3:
				slope = curve.interpolate(time) * 2.0;
				break;
				
			case 4:
				slope = -curve.interpolate(time) * 2.0;
				break;
				
			case 5:
				// The factor -2π·sin(2π·x) is the derivative of cos(2π·x), scaled by
				// curve.interpolate(time).
				amplitude = curve.interpolate(time) * -(Math.PI * 2);
				factor = Math.sin(curve.integrate(time) * (Math.PI * 2));
				slope = factor * amplitude;
				break;
				
			case 6:
				amplitude = curve.interpolate(time) * 4.0;
				factor = (curve.integrate(time) * 4.0 + 2.0) % 4.0 - 2.0;
				slope = amplitude * factor;
				break;
				
			default:
				// The factor 2π·cos(2π·x) is the derivative of sin(2π·x), scaled by
				// curve.interpolate(time).
				amplitude = curve.interpolate(time) * (Math.PI * 2);
				factor = Math.cos(curve.integrate(time) * (Math.PI * 2));
				slope = amplitude * factor;
				break;
		}
		
		double[] slopeOutput = splineState.slopeOutput;
		double value = wave * slopeOutput[1] + slopeOutput[0];
		return (float) (slope * splineState.valueOutput[1] + value);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void setup() {
		int count = keyPoints.size();
		
		// With no key points, state stays null and neither evaluator can be used.
		if (count == 0) {
			return;
		}
		
		// The arrays below follow the order given by KeyPointComparator.
		Collections.sort(keyPoints, new KeyPointComparator());
		
		double[] periods = new double[count];
		double[][] values = new double[count][2];
		
		state = new SplineState(curveType, count);
		int i = 0;
		
		for (KeyPoint keyPoint : keyPoints) {
			float period = keyPoint.tertiaryValue;
			periods[i] = (double) period * 0.01;
			float value = keyPoint.value;
			values[i][0] = value;
			float secondary = keyPoint.secondaryValue;
			values[i][1] = secondary;
			
			SplineState splineState = state;
			// Positions are percentages, so position 25 becomes time 0.25.
			splineState.times[i] = (double) keyPoint.position / 100.0;
			splineState.firstValues[i] = period;
			splineState.secondValues[i] = secondary;
			splineState.values[i] = value;
			
			i++;
		}
		
		SplineState splineState = state;
		double[][] slopeSet = new double[splineState.times.length][2];
		
		// Always at least two slots, since count is at least 1; getInterpolatedValue writes [0]
		// and [1].
		splineState.valueOutput = new double[splineState.values.length + 1];
		splineState.slopeOutput = new double[splineState.values.length + 1];
		
		// Edge points make the curve cover 0 to 1. For example, points at 0.2 and 0.8 also get a
		// point at 0.0 with the first period and one at 1.0 with the last.
		if (splineState.times[0] > 0.0) {
			splineState.curve.addPoint(0.0, splineState.firstValues[0]);
		}
		
		double[] times = splineState.times;
		int last = times.length - 1;
		
		if (times[last] < 1.0) {
			splineState.curve.addPoint(1.0, splineState.firstValues[last]);
		}
		
		for (int point = 0; point < slopeSet.length; point++) {
			// Column 0 holds offsets and column 1 multipliers, matching valueOutput[0] and [1].
			slopeSet[point][0] = splineState.secondValues[point];
			for (int index = 0; index < splineState.values.length; index++) {
				slopeSet[index][1] = splineState.values[index];
			}
			splineState.curve.addPoint(splineState.times[point], splineState.firstValues[point]);
		}
		
		WaveformCurve curve = splineState.curve;
		
		// total is the plain sum of the periods; area is their trapezoid integral over the
		// positions.
		double total = 0.0;
		for (int index = 0; index < curve.periods.length; index++) {
			total += (double) curve.periods[index];
		}
		
		double area = 0.0;
		for (int index = 1; index < curve.periods.length; index++) {
			float average = (curve.periods[index - 1] + curve.periods[index]) / 2.0F;
			double width = curve.positions[index] - curve.positions[index - 1];
			area = width * (double) average + area;
		}
		
		// Scale the periods so that their integral over the positions equals their sum
		for (int index = 0; index < curve.periods.length; index++) {
			// Example: periods 1 and 3 at positions 0 and 1 give total 4 and area 2, so they
			// become 2 and 6, whose integral is 4.
			double period = curve.periods[index];
			curve.periods[index] = (float) (period * (total / area));
		}
		
		// Running integral of the periods at each position
		curve.integrals[0] = 0.0;
		// After scaling, the same example gives integrals 0 and 4.
		for (int index = 1; index < curve.periods.length; index++) {
			float average = (curve.periods[index - 1] + curve.periods[index]) / 2.0F;
			double width = curve.positions[index] - curve.positions[index - 1];
			curve.integrals[index] = width * (double) average + curve.integrals[index - 1];
		}
		
		double[] splineTimes = splineState.times;
		// A spline needs more than one time. With one point, curveFit stays null and the
		// evaluators use that point's values directly.
		splineState.curveFit = splineTimes.length > 1 ? CurveFit.get(CurveFit.SPLINE, splineTimes, slopeSet) : null;
		
		CurveFit.get(CurveFit.SPLINE, periods, values);
	}
	
	@Override
	public final String toString() {
		// Builds the name followed by "[position , value] " for each point, with the value shown
		// to at most two decimals. For example, name "alpha" with one point at 50 and value 1.25
		// gives "alpha[50 , 1.25] ".
		String result = name;
		NumberFormat format = new DecimalFormat("##.##");
		for (KeyPoint keyPoint : keyPoints) {
			result = new StringBuilder(result).append("[").append(keyPoint.position).append(" , ")
					.append(format.format(keyPoint.value)).append("] ").toString();
		}
		return result;
	}
	
	/**
	 * Each subclass writes the evaluated value to one property of view.
	 */
	public abstract void setProperty(View view, float interpolation);
}
