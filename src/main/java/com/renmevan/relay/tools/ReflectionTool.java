package com.renmevan.relay.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionTool {

    /**
     * Recursively walk up type hierarchy to find private fields.
     * 
     * @param fieldName
     * @param clazz
     * @return matching field
     * @throws NoSuchFieldException
     */
    public static Field getPrivateField(String fieldName, Class<?> clazz) throws NoSuchFieldException {

        if (clazz == null || Object.class.equals(clazz)) {

            throw new NoSuchFieldException();
        }

        try {

            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException nsfe) {

            return getPrivateField(fieldName, clazz.getSuperclass());
        }
    }

    /**
     * Gets the argument part of the signature for the specified method object, e.g. "(java.lang.String,int)".
     * 
     * @param obj
     * @return
     */
    public static String getArgumentsSignature(Method obj) {

        StringBuilder arguments = new StringBuilder();

        arguments.append("(");

        String sep = "";

        Class[] parameterTypes = obj.getParameterTypes();

        for (Class c : parameterTypes) {

            arguments.append(sep).append(c.getName());

            sep = ",";
        }

        arguments.append(")");

        return arguments.toString();
    }
}
