package unnamed;

import java.util.Random;

public final class StarField
{

    /**
     * Six stars, each with x,y in star_x and a per-step dx,dy in star_v.
     */
    public StarField(GameCanvas gc)
    {
        star_x = new int[6][2];
        star_v = new int[6][2];
        initParticles();
    }
    private void initParticles()
    {
        rand = new Random();
        for(int i = 0; i < star_x.length; i++)
        {
            star_x[i][0] = Math.abs(rand.nextInt()) % GameCanvas.viewWidth;
            star_x[i][1] = GameCanvas.viewHeight + 50;
            // Stars 4 and 5 start 100 below the view instead of 50.
            if(i > star_x.length >> 1)
                star_x[i][1] += 50;
            star_v[i][0] = rand.nextInt() % 3;
            // dy ends up -1 (from 0) or -2 (from 1), never 0; dx is in -2..2.
            star_v[i][1] = Math.abs(rand.nextInt()) % 2;
            if(star_v[i][1] == 0)
                star_v[i][1] = -1;
            else
            if(star_v[i][1] > 0)
                star_v[i][1] -= 3;
        }
    }
    public Random rand;
    public byte phase;
    public int star_x[][];
    public int star_v[][];
}
