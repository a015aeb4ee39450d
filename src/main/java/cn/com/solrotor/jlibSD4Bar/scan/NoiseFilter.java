/*
 * Removes single-pixel noise in place from a matrix already reduced to 0 (black) and nonzero
 * (white) values, such as Binarizer's output. A 3x3 window slides over the image and counts its
 * black cells, centre included. The centre pixel is flipped when it disagrees with most of its
 * neighbourhood or juts out from a straight edge.
 */
package cn.com.solrotor.jlibSD4Bar.scan;

public class NoiseFilter
{

	public static void removeSpecks(final byte[][] mThresh)
	{
		int lowestX = mThresh[0].length;
		int lowestY = mThresh.length;
		// Matrices with 3 or fewer rows or columns are left unchanged; window centres run from
		// (1,1) to (height-3, width-3).
		if( lowestX > 3 && lowestY > 3 )
		{
			lowestY -= 3;
			lowestX -= 3;
			final int[][] thresh = new int[3][3];
			// Changes apply at once, so a flipped centre is seen by later windows that overlap it.
			for( int y = 0; y < lowestY; y++ )
				for( int x = 0; x < lowestX; x++ )
				{
					thresh[0][0] = ( int )mThresh[y][x];
					thresh[0][1] = ( int )mThresh[y][x + 1];
					thresh[0][2] = ( int )mThresh[y][x + 2];
					thresh[1][0] = ( int )mThresh[y + 1][x];
					thresh[1][1] = ( int )mThresh[y + 1][x + 1];
					thresh[1][2] = ( int )mThresh[y + 1][x + 2];
					thresh[2][0] = ( int )mThresh[y + 2][x];
					thresh[2][1] = ( int )mThresh[y + 2][x + 1];
					thresh[2][2] = ( int )mThresh[y + 2][x + 2];
					int numBlack = 0;
					for( int i = 0; i < 3; i++ )
						for( int j = 0; j < 3; j++ )
							if( thresh[i][j] == 0 )
								numBlack++;
					// Four black including a black centre: if the other three form a full edge
					// (top row, left column, right column or bottom row), the centre is a bump on
					// that edge and turns white.
					if( numBlack == 4 )
					{
						if( thresh[1][1] == 0 )
							if( thresh[0][0] == 0 )
							{
								if( thresh[0][1] == 0 )
								{
									if( thresh[0][2] == 0 )
										mThresh[y + 1][x + 1] =  -1;

								} else if( thresh[1][0] == 0 && thresh[2][0] == 0 )
									mThresh[y + 1][x + 1] =  -1;

							} else if( thresh[2][2] == 0 )
							{
								if( thresh[1][2] == 0 )
								{
									if( thresh[0][2] == 0 )
										mThresh[y + 1][x + 1] =  -1;

								} else if( thresh[2][1] == 0 && thresh[2][0] == 0 )
									mThresh[y + 1][x + 1] =  -1;

							}
					} else if( numBlack == 5 )
					{
						// Five black means four white including a white centre: in the mirror
						// case, three whites along one edge make the centre black.
						if( thresh[1][1] != 0 )
							if( thresh[0][0] != 0 )
							{
								if( thresh[0][1] != 0 )
								{
									if( thresh[0][2] != 0 )
										mThresh[y + 1][x + 1] = 0;

								} else if( thresh[1][0] != 0 && thresh[2][0] != 0 )
									mThresh[y + 1][x + 1] = 0;

							} else if( thresh[2][2] != 0 )
							{
								if( thresh[1][2] != 0 )
								{
									if( thresh[0][2] != 0 )
										mThresh[y + 1][x + 1] = 0;

								} else if( thresh[2][1] != 0 && thresh[2][0] != 0 )
									mThresh[y + 1][x + 1] = 0;

							}
					} else if( numBlack == 8 )
					{
						// Eight black with a white centre fills the lone white dot; six black
						// below works the same way.
						if( thresh[1][1] != 0 )
							mThresh[y + 1][x + 1] = 0;

					} else if( numBlack == 1 )
					{
						// One or two black cells with a black centre clear the isolated dark
						// speck; counts 0, 3, 7 and 9 never change the centre.
						if( thresh[1][1] == 0 )
							mThresh[y + 1][x + 1] = -1;
					} else if( numBlack == 6 )
					{
						if( thresh[1][1] != 0 )
							mThresh[y + 1][x + 1] = 0;
					} else if( numBlack == 2 )
					{
						if( thresh[1][1] == 0 )
							mThresh[y + 1][x + 1] = -1;
					}
				}

		}
	}

	public NoiseFilter()
	{

	}
}
