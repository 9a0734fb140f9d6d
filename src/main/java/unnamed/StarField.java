/*
 * Holds six particles that start below the visible area at random horizontal positions and move
 * upward at random speeds.
 */
package unnamed;

import java.util.Random;

public final class StarField
{

    /**
     * Six stars, each with x,y in positions and a per-step dx,dy in velocities.
     */
    public StarField(GameCanvas gc)
    {
        positions = new int[6][2];
        velocities = new int[6][2];
        initParticles();
    }
    private void initParticles()
    {
        random = new Random();
        for(int i = 0; i < positions.length; i++)
        {
            positions[i][0] = Math.abs(random.nextInt()) % GameCanvas.viewWidth;
            positions[i][1] = GameCanvas.viewHeight + 50;
            // Stars 4 and 5 (indices above 3) start 50 pixels lower still.
            if(i > positions.length >> 1)
                positions[i][1] += 50;
            // Horizontal step is in -2..2.
            velocities[i][0] = random.nextInt() % 3;
            velocities[i][1] = Math.abs(random.nextInt()) % 2;
            // Vertical step ends as -1 or -2: 0 becomes -1, 1 becomes -2.
            if(velocities[i][1] == 0)
                velocities[i][1] = -1;
            else
            if(velocities[i][1] > 0)
                velocities[i][1] -= 3;
        }
    }
    public Random random;
    public byte phase;
    public int positions[][];
    public int velocities[][];
}
