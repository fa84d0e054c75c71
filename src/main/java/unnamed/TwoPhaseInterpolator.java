/*
 * Moves a position along a velocity profile of one, two or three segments. start records the start
 * position and direction and hands a positive distance to setup, which picks the segments and
 * fills their times and distances. getInterpolation treats its input as elapsed time and returns
 * the position; getVelocity uses the last such input, so start runs first and getInterpolation
 * before getVelocity.
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionInterpolator;

public final class TwoPhaseInterpolator extends MotionInterpolator {
    public float peakVelocity;
    public float accelDistance;
    public float cruiseDistance;
    public float totalDistance;
    public boolean reversed = false;
    /**
     * Segment count chosen by setup: 1 brakes straight to a stop, 2 has a first segment then a
     * braking one, 3 accelerates, cruises at maxVelocity, then brakes.
     */
    public int phase;
    public float startPosition;
    public float lastInput;
    public float startVelocity;
    public float endVelocity;
    public float accelTime;
    /**
     * Length of the second segment: braking to 0 in phase 2, cruising at maxVelocity in phase 3.
     */
    public float cruiseTime;
    public float decelTime;

    @Override
    public final float getInterpolation(float input) {
        float accelTime = this.accelTime;
        float result;
        if (input <= accelTime) {
            float startVelocity = this.startVelocity;
            // Velocity changes linearly from startVelocity to peakVelocity over accelTime, so at
            // input accelTime this equals (startVelocity + peakVelocity) × accelTime / 2, which is
            // accelDistance.
            result = (this.peakVelocity - startVelocity) * input * input / (accelTime * 2.0F) + startVelocity * input;
        } else {
            int phase = this.phase;
            if (phase == 1) {
                result = this.accelDistance;
            } else {
                float t = input - accelTime;
                float cruiseTime = this.cruiseTime;
                if (t < cruiseTime) {
                    float accelDistance = this.accelDistance;
                    float peakVelocity = this.peakVelocity;
                    // In phase 3 endVelocity equals peakVelocity, so the squared term vanishes and
                    // speed is constant.
                    result = (endVelocity - peakVelocity) * t * t / (cruiseTime * 2.0F) + (peakVelocity * t + accelDistance);
                } else if (phase == 2) {
                    result = this.cruiseDistance;
                } else {
                    float decelT = t - cruiseTime;
                    float decelTime = this.decelTime;
                    if (decelT < decelTime) {
                        float cruiseDistance = this.cruiseDistance;
                        float decelTerm = endVelocity * decelT;
                        result = cruiseDistance + decelTerm - decelTerm * decelT / (decelTime * 2.0F);
                    } else {
                        result = totalDistance;
                    }
                }
            }
        }
        this.lastInput = input;
        // The result is an offset from startPosition, and its sign follows reversed.
        return reversed ? startPosition - result : startPosition + result;
    }

    @Override
    public final float getVelocity() {
        return reversed ? -velocityAt(lastInput) : velocityAt(lastInput);
    }

    public final void start(float currentPos, float destination, float startVelocity, float maxTime, float acceleration, float maxVelocity) {
        this.startPosition = currentPos;
        // Moving to a lower destination flips direction: the velocity is negated and the distance
        // made positive, and getInterpolation subtracts instead of adds.
        boolean isReversed = currentPos > destination;
        reversed = isReversed;
        float distance;
        if (isReversed) {
            startVelocity = -startVelocity;
            distance = currentPos - destination;
        } else {
            distance = destination - currentPos;
        }
        // setup takes maxVelocity before maxTime, the reverse of start's parameter order.
        setup(startVelocity, distance, acceleration, maxVelocity, maxTime);
    }

    public final float velocityAt(float time) {
        float accelTime = this.accelTime;
        float fromVel;
        float toVel;
        if (time <= accelTime) {
            fromVel = startVelocity;
            toVel = peakVelocity;
        } else {
            int phase = this.phase;
            if (phase == 1) {
                return 0.0F;
            }
            time -= accelTime;
            // From here accelTime holds the second segment's length, so the shared final formula
            // runs from peakVelocity to endVelocity.
            accelTime = cruiseTime;
            if (!(time < accelTime)) {
                if (phase == 2) {
                    return 0.0F;
                }
                float rem = time - accelTime;
                float decel = decelTime;
                if (rem < decel) {
                    float end = endVelocity;
                    return end - rem * end / decel;
                }
                return 0.0F;
            }
            fromVel = peakVelocity;
            toVel = endVelocity;
        }
        return (toVel - fromVel) * time / accelTime + fromVel;
    }

    // Chooses a one-, two- or three-phase velocity profile covering the given distance.
    public final void setup(float startVelocity, float distance, float acceleration, float maxVelocity, float maxTime) {
        // A zero start velocity becomes 0.0001 so the divisions by startVelocity below cannot
        // divide by zero.
        if (startVelocity == 0.0F) {
            startVelocity = 0.0001F;
        }
        this.startVelocity = startVelocity;
        // rampTime and rampDistance are the time and distance needed to brake from startVelocity
        // to 0 at this acceleration.
        float rampTime = startVelocity / acceleration;
        float rampDistance = rampTime * startVelocity / 2.0F;
        if (startVelocity < 0.0F) {
            // Moving away from the target: the peak solves peak² = acceleration × distance +
            // startVelocity² / 2, so turning back, speeding up and braking cover distance.
            float peak = (float) Math.sqrt((distance - -startVelocity / acceleration * startVelocity / 2.0F) * acceleration);
            if (peak < maxVelocity) {
                phase = 2;
                this.startVelocity = startVelocity;
                this.peakVelocity = peak;
                endVelocity = 0.0F;
                float rampUp = accelTime = (peak - startVelocity) / acceleration;
                cruiseTime = peak / acceleration;
                accelDistance = (startVelocity + peak) * rampUp / 2.0F;
                cruiseDistance = distance;
                totalDistance = distance;
                return;
            }
            phase = 3;
            this.startVelocity = startVelocity;
            this.peakVelocity = maxVelocity;
            endVelocity = maxVelocity;
            float rampUp = accelTime = (maxVelocity - startVelocity) / acceleration;
            float decel = decelTime = maxVelocity / acceleration;
            float accelDist = (startVelocity + maxVelocity) * rampUp / 2.0F;
            float decelDist = decel * maxVelocity / 2.0F;
            cruiseTime = (distance - accelDist - decelDist) / maxVelocity;
            accelDistance = accelDist;
            cruiseDistance = distance - decelDist;
            totalDistance = distance;
            return;
        }
        // Braking at the given acceleration would reach or pass the target, so one segment brakes
        // harder, from startVelocity to 0 over exactly distance. Example: velocity 10,
        // acceleration 1, distance 20 gives rampDistance 50 ≥ 20 and accelTime 2 × 20 / 10 = 4.
        if (rampDistance >= distance) {
            phase = 1;
            this.startVelocity = startVelocity;
            this.peakVelocity = 0.0F;
            accelDistance = distance;
            accelTime = 2.0F * distance / startVelocity;
            return;
        }
        float cruiseDist = distance - rampDistance;
        float cruiseTimeValue = cruiseDist / startVelocity;
        // Coasting at startVelocity and then braking fits within maxTime. Example: velocity 10,
        // acceleration 10, distance 20, maxTime 3 gives rampDistance 5, cruise 15 / 10 = 1.5 and
        // 1.5 + 1 = 2.5 < 3.
        if (cruiseTimeValue + rampTime < maxTime) {
            phase = 2;
            this.startVelocity = startVelocity;
            this.peakVelocity = startVelocity;
            endVelocity = 0.0F;
            accelDistance = cruiseDist;
            accelTime = cruiseTimeValue;
            cruiseTime = rampTime;
            cruiseDistance = distance;
            return;
        }
        // Otherwise speed up then brake; the peak solves peak² = startVelocity² / 2 + acceleration
        // × distance. Example: velocity ≈ 0, acceleration 4, distance 100 gives peak 20, accelTime
        // 5, cruiseTime 5 and accelDistance 50.
        float accelBrakePeak = (float) Math.sqrt(startVelocity * startVelocity / 2.0F + acceleration * distance);
        float accelT = (accelBrakePeak - startVelocity) / acceleration;
        accelTime = accelT;
        cruiseTime = accelBrakePeak / acceleration;
        if (accelBrakePeak < maxVelocity) {
            phase = 2;
            this.startVelocity = startVelocity;
            this.peakVelocity = accelBrakePeak;
            endVelocity = 0.0F;
            accelDistance = (startVelocity + accelBrakePeak) * accelT / 2.0F;
            cruiseDistance = distance;
            return;
        }
        // The peak is capped at maxVelocity: with the example above and maxVelocity 10, each ramp
        // takes 2.5 and covers 12.5, cruiseTime is 75 / 10 = 7.5, and braking starts at 87.5.
        phase = 3;
        this.startVelocity = startVelocity;
        this.peakVelocity = maxVelocity;
        endVelocity = maxVelocity;
        float cappedRampUp = accelTime = (maxVelocity - startVelocity) / acceleration;
        float cappedDecel = decelTime = maxVelocity / acceleration;
        float cappedAccelDist = (startVelocity + maxVelocity) * cappedRampUp / 2.0F;
        float cappedDecelDist = cappedDecel * maxVelocity / 2.0F;
        cruiseTime = (distance - cappedAccelDist - cappedDecelDist) / maxVelocity;
        accelDistance = cappedAccelDist;
        cruiseDistance = distance - cappedDecelDist;
        totalDistance = distance;
    }
}
