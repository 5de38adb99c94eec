/*
 * A 10-float sample array and an index tied to one OrientationTracker, which creates three of
 * these.
 */
package garmeZo.OfficeWork.engine;

final class SampleBuffer
{	
	final OrientationTracker tracker;
	float [] samples;                                            
	int index;
	
	SampleBuffer(OrientationTracker tracker){
		this.tracker = tracker;
		this.samples = new float[10];
		this.index = 0;
	}
}
