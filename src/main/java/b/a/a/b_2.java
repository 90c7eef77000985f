package b.a.a;

import info.clearthought.layout.TableLayout;

/**
 * A TableLayout; d sets the gap between rows.
 */
public class b_2 extends TableLayout
{
    public b_2(double[][] size)
    {
        super(size);
    }

    public void d(int gap)
    {
        setVGap(gap);
    }
}
