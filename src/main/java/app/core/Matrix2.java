package app.core;

import android.util.FloatMath;

/**
 * A 2-by-2 matrix. Stored in column-major order.
 */
public class Matrix2 {
	
	/**
	 * first holds column one (a11, a21) and second holds column two (a12, a22).
	 */
	public Vec2 first;
	
	public Vec2 second;

	@Override
	public Object clone() {
		// Builds new vectors, so the clone shares no state with this matrix.
		return new Matrix2(
				new Vec2(this.first.x,  this.first.y),
				new Vec2(this.second.x, this.second.y));		
	}

	@Override
	public String toString() {
		String s = "";
		
		// Prints row by row, although storage is by column.
		s += "[" + this.first.x + "," + this.second.x + "]" + "\n";
		
		s += "[" + this.first.y + "," + this.second.y + "]";
		
		return s;
	}
	public Matrix2() {
		this(new Vec2(), new Vec2());
	}

	/**
	 * Copies the arguments, so later changes to them do not affect this matrix.
	 */
	public Matrix2(Vec2 column1, Vec2 column2) {
		this.first  = new Vec2(column1.x, column1.y);
		this.second = new Vec2(column2.x, column2.y);
	}

	/**
	 * Arguments are in row order: (1, 2, 3, 4) gives first = (1, 3), second = (2, 4).
	 */
	public Matrix2(float a11, float a12, float a21, float a22) {
		this.first  = new Vec2(a11, a21);
		this.second = new Vec2(a12, a22);
	}

	/** Set this matrix to another matrix. */
	public final void copyFrom(final Matrix2 m) {
		first.x  = m.first.x;
		first.y  = m.first.y;
		second.x = m.second.x;
		second.y = m.second.y;
	}

	/** Use angle to set this matrix to be a rotation matrix. */
	public final void setAngle(float angle) {
		// Counterclockwise rotation; angle pi/2 gives columns (0, 1) and (-1, 0).
		final float c = FloatMath.cos(angle);
		final float s = FloatMath.sin(angle);

		this.first.x = c;
		this.second.x = -s;
		this.first.y = s;
		this.second.y = c;
	}

	/** Inverse of the matrix. */
	public final Matrix2 invert() {
		final float a = first.x,  b = second.x;
		final float c = first.y,  d = second.y;
		final Matrix2 inv_mat = new Matrix2();
		
		// Zero determinant yields infinite or NaN entries. [[1,2],[3,4]] has det -2 and inverse
		// [[-2,1],[1.5,-0.5]].
		float det = a * d - b * c;
		
		det = 1.0f / det;
		
		inv_mat.first.x  =  det * d;
		inv_mat.second.x = -det * b;
		inv_mat.first.y  = -det * c;
		inv_mat.second.y =  det * a;
		
		return inv_mat;
	}
	
	/** Absolute value of each component matrix */
	public static Matrix2 abs(Matrix2 m) {
		return new Matrix2(
				new Vec2(Math.abs(m.first.x), Math.abs(m.first.y)),
				new Vec2(Math.abs(m.second.x), Math.abs(m.second.y)));
	}
	
	/** Multiply a matrix times a vector. */
	private Vec2 multiply(Vec2 a) {
		return new Vec2(first.x * a.x + second.x * a.y, first.y * a.x + second.y * a.y);
	}
	public final Matrix2 add(final Matrix2 B) {
		return new Matrix2(new Vec2(first.x + B.first.x, first.y + B.first.y),
				           new Vec2(second.x + B.second.x, second.y + B.second.y));
	}

	/**
	 * Mutates and returns this for chaining, unlike add, which returns a new matrix.
	 */
	public final Matrix2 addInPlace(final Matrix2 B) {
		first.x += B.first.x;
		first.y += B.first.y;
		second.x += B.second.x;
		second.y += B.second.y;
		return this;
	}
	
	/** Solve A * x = b, where b	is a column vector. This is more efficient than computing the inverse in one-shot
	 * cases.
	 */
	public final Vec2 solve(Vec2 b) {
		final float a11 = first.x,  a12 = second.x;
		final float a21 = first.y,  a22 = second.y;
		
		float det = a11 * a22 - a12 * a21;
		
		// Checked only with assertions enabled; otherwise a zero determinant gives infinite or NaN
		// results.
		assert (det != 0.0f);
		
		det = 1.0f / det;
		
		return new Vec2(det * (a22 * b.x - a12 * b.y), det * (a11 * b.y - a21 * b.x));
	}
	
	/** Multiply a matrix times a vector. */
	public static Vec2 transform(Matrix2 A, Vec2 v) {
		return A.multiply(v);
	}
	
	public static Matrix2 multiplyMatrix(Matrix2 A, Matrix2 B) {
		Matrix2 T = new Matrix2();
		// Each product column is A applied to the matching column of B.
		Vec2 C1 = A.multiply(B.first);
		Vec2 C2 = A.multiply(B.second);

		T.first.x = C1.x;
		T.second.x = C2.x;
		T.first.y = C1.y;
		T.second.y = C2.y;
		
		return T;
	}
	
	/**
	 * Returns (v dot column one, v dot column two), which equals the transpose times v.
	 */
	public static Vec2 dotColumns(Matrix2 _this, Vec2 v) {
		return new Vec2(Vec2.dot(v, _this.first),
						Vec2.dot(v, _this.second));
	}
}
