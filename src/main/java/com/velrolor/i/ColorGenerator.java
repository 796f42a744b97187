/*
 * Picks ARGB colours from a fixed list, either at random or as a stable choice from an object's
 * hash. DEFAULT is built once in the static block from nine opaque colours.
 */
package com.velrolor.i;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

  public static ColorGenerator DEFAULT;


  public static ColorGenerator create(List<Integer> colorList) {
    return new ColorGenerator(colorList);
  }

  static{
    DEFAULT = ColorGenerator.create(
        Arrays.asList(
            0xFFF16364,
            0xFFF58559,
            0xFFF9A43E,
            0xFFE4C62E,
            0xFF67BF74,
            0xFF59A2BE,
            0xFF2093CD,
            0xFFAD62A7,
            0xFF805781
        ));
  }

  private final List<Integer> mColors;
  private final Random mRandom;

  private ColorGenerator(List<Integer> colors) {
    mColors = colors;
    // Seeding with the current time gives a different random sequence on each run.
    mRandom = new Random(System.currentTimeMillis());
  }

  public int getRandomColor() {
    return mColors.get(mRandom.nextInt(mColors.size()));
  }

  /**
   * The remainder lies between -(size-1) and size-1, and abs maps it into range. For example, with
   * nine colours, a hash of -10 gives -1, which becomes index 1.
   */
  public int getColor(Object key) {
    // Same key always maps to the same colour.
    return mColors.get(Math.abs(key.hashCode() % mColors.size()));
  }
}
