/*
 * Picks a fill position: 0 when set.A() is positive and set.k0() negative, otherwise a 0 or chart
 * bound chosen below.
 */
package u;

import w.g_2;

import x.f_2;

public class FillPositionHelper {

	
	public float getFillPosition(f_2 set, g_2 r) {
		float fillMin = 0;
		
        float chartMaxY = r.p();
        float chartMinY = r.g();

        t.g_2 trans = r.l();
        
        if (set.A() > 0 && set.k0() < 0) {
        	fillMin = 0;
        } else {
            float max, min;

            if (trans.j() > 0)
                max = 0;
            else
                max = chartMaxY;

            if (trans.l() < 0)
                min = 0;
            else
                min = chartMinY;

            // Non-negative k0 uses min (0 if trans.l() < 0, else chartMinY); negative k0 uses max.
            fillMin = (set.k0() >= 0 ? min : max);
        }
        return fillMin;
	}

}
