import java.util.Random;

// CLDC 1.0 has no Random.nextInt(int): nextInt(n) gives 0..n-1
public class MyRandom extends Random {

	public int nextInt(int n) {
		// nextInt() can be negative: -7 % 5 is -2, which gives 2.
		return Math.abs(nextInt() % n);
	}
}
