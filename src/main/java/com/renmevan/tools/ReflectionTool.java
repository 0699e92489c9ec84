package com.renmevan.tools;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public class ReflectionTool {

  /**
   * Finds a declared field of the class or of one of its superclasses below Object.
   */
  public static Field getPrivateField(String fieldName, Class<?> clazz) throws NoSuchFieldException {
    // Stops at Object or at a null superclass, as with interfaces, so the recursion ends.
    if (clazz == null || Object.class.equals(clazz)) {
      throw new NoSuchFieldException();
    }
    try {
      // getDeclaredField sees private fields, but only those of this exact class, so the search
      // walks up the superclasses.
      return clazz.getDeclaredField(fieldName);
    } catch (NoSuchFieldException e) {
      return getPrivateField(fieldName, clazz.getSuperclass());
    }
  }

}
