/*
 * Represents a 2D affine transform as the matrix [[scaleX, shearX, translateX], [shearY, scaleY,
 * translateY]], mapping (x, y) to (scaleX·x + shearX·y + translateX, shearY·x + scaleY·y +
 * translateY). The transient state field caches getType's result, with -1 meaning it must be
 * recomputed. The default constructor sets state to 0 for the identity, while the six-value
 * constructor, concatenate and deserialization set -1. transform applies the matrix to points;
 * equality, hashing and toString use only the six coefficients.
 */
package app.geometry;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.io.Serializable;

public final class AffineTransform implements Cloneable, Serializable {
  public double scaleX;
  public double shearY;
  public double shearX;
  public double scaleY;
  public double translateX;
  public double translateY;

  /**
   * getType returns this directly whenever it is not -1 and never stores what it computes. After
   * writing a coefficient field directly, set state to -1, or getType keeps reporting the old
   * value.
   */
  public transient int state;

  public AffineTransform() {
    this.state = 0;
    this.scaleX = 1.0;
    this.scaleY = 1.0;
    this.translateX = 0.0;
    this.translateY = 0.0;
    this.shearX = 0.0;
    this.shearY = 0.0;
  }

  public AffineTransform(final double scaleX,
                         final double shearY,
                         final double shearX,
                         final double scaleY,
                         final double translateX,
                         final double translateY) {
    this.state = -1;
    this.scaleX = scaleX;
    this.shearY = shearY;
    this.shearX = shearX;
    this.scaleY = scaleY;
    this.translateX = translateX;
    this.translateY = translateY;
  }

  public AffineTransform(AffineTransform affinetransform) {
    this.state = affinetransform.state;
    this.scaleX = affinetransform.scaleX;
    this.shearY = affinetransform.shearY;
    this.shearX = affinetransform.shearX;
    this.scaleY = affinetransform.scaleY;
    this.translateX = affinetransform.translateX;
    this.translateY = affinetransform.translateY;
  }

  /**
   * Makes this the product this × tx, so tx is applied first and the old this second. All six
   * products read the old fields before any field is written. For example, translation by (5, 0)
   * concatenated with scale 2 gives scaleX = scaleY = 2 and translateX = 5, taking (1, 1) to (7,
   * 2).
   */
  public final void concatenate(final AffineTransform tx) {
    final double n = this.scaleX * tx.scaleX + this.shearX * tx.shearY;
    final double n2 = this.shearY * tx.scaleX + this.scaleY * tx.shearY;
    final double n3 = this.scaleX * tx.shearX + this.shearX * tx.scaleY;
    final double n4 = this.shearY * tx.shearX + this.scaleY * tx.scaleY;
    final double n5 =
        this.scaleX * tx.translateX + this.shearX * tx.translateY + this.translateX;
    final double n6 =
        this.shearY * tx.translateX + this.scaleY * tx.translateY + this.translateY;
    final AffineTransform affineTransform = new AffineTransform(n, n2, n3, n4, n5, n6);
    this.scaleX = affineTransform.scaleX;
    this.shearY = affineTransform.shearY;
    this.shearX = affineTransform.shearX;
    this.scaleY = affineTransform.scaleY;
    this.translateX = affineTransform.translateX;
    this.translateY = affineTransform.translateY;
    this.state = -1;
  }

  public final int getType() {
    if (this.state != -1) {
      return this.state;
    }
    // A nonzero dot product of the columns (scaleX, shearY) and (shearX, scaleY) returns 32 at
    // once, before any other bit is tested.
    final double n = this.shearY * this.scaleY + this.scaleX * this.shearX;
    if (n != 0.0) {
      return 32;
    }
    int n4;
    if (this.translateX == 0.0 && this.translateY == 0.0) {
      if (this.scaleX == 1.0 && this.scaleY == 1.0 && this.shearY == 0.0 &&
          this.shearX == 0.0) {
        return 0;
      }
      n4 = 0;
    } else {
      n4 = 1;
    }
    // Bit 0x40 marks a negative determinant. Below, bit 4 is set when the squared column lengths
    // n2 and n3 differ, and bit 2 when they match but are not 1.
    if (this.scaleX * this.scaleY - this.shearY * this.shearX < 0.0) {
      n4 |= 0x40;
    }
    final double n2 = this.shearY * this.shearY + this.scaleX * this.scaleX;
    final double n3 = this.shearX * this.shearX + this.scaleY * this.scaleY;
    if (n2 != n3) {
      n4 |= 4;
    } else if (n2 != 1.0) {
      n4 |= 2;
    }
    // Example: scaleX = scaleY = 0, shearY = 1, shearX = -1 with no translation gives determinant
    // 1 and both lengths 1, so only bit 8 is set and getType returns 8. A scale of 2 with
    // translation (3, 0) returns 1 | 2 = 3.
    if ((this.scaleX == 0.0 && this.scaleY == 0.0) ||
        (this.shearY == 0.0 && this.shearX == 0.0 &&
            (this.scaleX < 0.0 || this.scaleY < 0.0))) {
      n4 |= 0x8;
    } else if (this.shearX != 0.0 || this.shearY != 0.0) {
      n4 |= 0x10;
    }
    return n4;
  }

  /**
   * Transforms exactly four points, array[0..3] into array2[0..3], so both arrays need at least
   * four elements. A null destination slot gets a new point matching the source: DoublePoint for a
   * DoublePoint source, FloatPoint otherwise. An existing destination keeps its own type. x and y
   * are read before setLocation, so a point may be transformed in place.
   */
  public final void transform(final Point2D[] array, final Point2D[] array2) {
    int n = 0;
    int n2 = 0;
    for (int n3 = 4; --n3 >= 0; ++n2) {
      final Point2D point2D = array[n++];
      final double x = point2D.getX();
      final double y = point2D.getY();
      Point2D point2D2 = array2[n2];
      if (point2D2 == null) {
        if (point2D instanceof Point2D.DoublePoint) {
          point2D2 = new Point2D.DoublePoint();
        } else {
          point2D2 = new Point2D.FloatPoint();
        }
      }
      point2D2.setLocation(
          this.scaleX * x + this.shearX * y + this.translateX,
          this.shearY * x + this.scaleY * y + this.translateY
      );
      array2[n2] = point2D2;
    }
  }

  /**
   * state is not serialized, so a read-back transform must recompute its type.
   */
  private void readObject(final java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    this.state = -1;
  }

  /**
   * Shallow copy through Object.clone that also copies state. The InternalError cannot be reached
   * because the class implements Cloneable.
   */
  @Override
  public final Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new InternalError();
    }
  }

  /**
   * Compares the six coefficients with == and ignores state, so the cached type never affects
   * equality.
   */
  @Override
  public final boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AffineTransform) {
      final AffineTransform affineTransform = (AffineTransform) o;
      return this.scaleX == affineTransform.scaleX &&
          this.shearX == affineTransform.shearX &&
          this.translateX == affineTransform.translateX &&
          this.shearY == affineTransform.shearY &&
          this.scaleY == affineTransform.scaleY &&
          this.translateY == affineTransform.translateY;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    final HashCodeBuilder hashBuilder = new HashCodeBuilder();
    hashBuilder.append(this.scaleX);
    hashBuilder.append(this.shearX);
    hashBuilder.append(this.translateX);
    hashBuilder.append(this.shearY);
    hashBuilder.append(this.scaleY);
    hashBuilder.append(this.translateY);
    return hashBuilder.hashCode();
  }

  @Override
  public final String toString() {
    return "" + AffineTransform.class.getName() + "[[" + this.scaleX + ", " +
        this.shearX + ", " + this.translateX + "], [" + this.shearY + ", " +
        this.scaleY + ", " + this.translateY + "]]";
  }
}
