/*
 * Abstract 2D point whose subclasses store coordinates as float (FloatPoint) or as double
 * (DoublePoint). equals and hashCode work only through getX and getY, so points of different
 * subclasses with the same values are equal.
 */
package app.geometry;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class Point2D implements Cloneable {
  public abstract double getX();

  public abstract double getY();

  public abstract void setLocation(double n, double n2);

  @Override
  public final Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new InternalError();
    }
  }

  @Override
  public final boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Point2D) {
      final Point2D point2D = (Point2D) o;
      // Float coordinates widen exactly. A FloatPoint at 0.1f therefore has x 0.10000000149011612
      // and does not equal a DoublePoint at 0.1.
      return this.getX() == point2D.getX() && this.getY() == point2D.getY();
    }
    return false;
  }

  @Override
  public final int hashCode() {
    final HashCodeBuilder hashBuilder = new HashCodeBuilder();
    hashBuilder.append(this.getX());
    hashBuilder.append(this.getY());
    return hashBuilder.hashCode();
  }

  public static final class FloatPoint extends Point2D {
    public float x;
    public float y;

    public FloatPoint(final float x, final float y) {
      this.x = x;
      this.y = y;
    }

    public FloatPoint() {
    }

    public final double getX() {
      return this.x;
    }

    public final double getY() {
      return this.y;
    }

    /**
     * Narrows each double to the nearest float, losing precision beyond about seven significant
     * digits.
     */
    public final void setLocation(final double n, final double n2) {
      this.x = (float) n;
      this.y = (float) n2;
    }

    @Override
    public final String toString() {
      return "" + FloatPoint.class.getName() + "[x=" + this.x + ",y=" + this.y +
          "]";
    }
  }

  /**
   * Has only the implicit no-argument constructor, so it starts at (0, 0) and is positioned
   * through setLocation.
   */
  public static final class DoublePoint extends Point2D {
    public double x;
    public double y;

    public final double getX() {
      return this.x;
    }

    public final double getY() {
      return this.y;
    }

    public final void setLocation(final double x, final double y) {
      this.x = x;
      this.y = y;
    }

    @Override
    public final String toString() {
      return "" + DoublePoint.class.getName() + "[x=" + this.x + ",y=" + this.y +
          "]";
    }
  }
}
