/*
 * Callbacks for each new acceleration reading and for a shake with its force.
 */
package arrow.talking.dinosaur;

public interface AccelerometerListener {

	   public void onAccelerationChanged(float x, float y, float z);
	    public void onShake(float force); 
}
