/*
 * Maps animation progress p from 0 to 1 onto four joined parabolas, each reaching 1.0 at its
 * segment edges.
 */
package com.ixvozo.institute;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
	public HesitateInterpolator() { }
	// Piecewise parabolas: a rising curve followed by shrinking bounces.
	public float getInterpolation(float p) {
		// At p=0.31489, 1.1226*p is 0.3535 and 8*0.3535² gives 1.0; at p=1 the last segment gives
		// 0.95+0.05=1.0.
		if (p < 0.31489) {
			return (float)(8.0*1.1226*p*(1.1226*p));
		} else if (p < 0.6599){
			return (float)(8.0*(1.1226*p-0.54719)*(1.1226*p-0.54719) + 0.7);
		} else if (p < 0.85908){
			return (float)(8.0*(1.1226*p-0.8526)*(1.1226*p-0.8526) + 0.9);		
		} else {
			return (float)(8.0*(1.1226*p-1.0435)*(1.1226*p-1.0435) + 0.95);
		}
	}
}
