/*
 * Static JDBC helpers for an H2 database: running DDL through a connection pool or through a given
 * connection, checking whether a table exists, and closing resources while ignoring close errors.
 * Each SQLException is wrapped in UtdRuntimeException with the failing statement or table name.
 * The pool variants take their own connection and close it; the connection variant leaves it open
 * and locks on it, so callers sharing that connection do not interleave statements.
 */
package com.renmevan.app.client.services;

import com.renmevan.web.exceptions.UtdRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.jdbcx.JdbcConnectionPool;

public class H2Tools {

    /**
     * Both sides are upper-cased, so "events" and "EVENTS" match the same table; the name is bound
     * as a parameter.
     */
    static final String SCHEMA_TABLE_COUNT =
            "select count(*) from INFORMATION_SCHEMA.tables where upper(table_name) = upper(?)"; //$NON-NLS-1$

    public static void execDDL(JdbcConnectionPool pool, String ddl) {
        Connection c = null;
        Statement s = null;
        try {
            c = pool.getConnection();
            s = c.createStatement();
            s.execute(ddl);
        }
        catch (SQLException e) {
            throw new UtdRuntimeException("Error executing: " + ddl, e); //$NON-NLS-1$
        }
        finally {
            // Closes the statement and returns the connection whether the DDL succeeded or threw.
            closeResources(c, s, null);
        }
    }

    public static void execDDL(Connection c, String ddl) {
        synchronized (c) {
            Statement s = null;
            try {
                s = c.createStatement();
                s.execute(ddl);
            }
            catch (SQLException e) {
                throw new UtdRuntimeException("Error executing: " + ddl, e); //$NON-NLS-1$
            }
            finally {
                // A null connection is passed so the caller's connection stays open.
                closeResources(null, s, null);
            }
        }

    }

    public static boolean checkTableExists(JdbcConnectionPool pool, String theTable) {
        Connection c = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            c = pool.getConnection();
            s = c.prepareStatement(SCHEMA_TABLE_COUNT);
            s.setString(1, theTable);
            rs = s.executeQuery();
            // count(*) always returns one row, so next() is called once without checking its
            // result.
            rs.next(); // forward onto first (only) result
            // True only when the count is exactly 1; a name found in two schemas gives 2 and
            // returns false.
            return rs.getInt(1) == 1;
        }
        catch (SQLException e) {
            throw new UtdRuntimeException("Error checking table: " + theTable, e); //$NON-NLS-1$
        }
        finally {
            closeResources(c, s, rs);
        }
    }

    /**
     * Closes the result set, then the statement, then the connection, skipping nulls, so callers
     * pass null for any resource they did not open. Close errors are ignored so cleanup never
     * replaces an exception already thrown.
     */
    public static void closeResources(Connection c, Statement s, ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            }
            catch (SQLException e) {
                // NO-OP
            }
        }
        if (s != null) {
            try {
                s.close();
            }
            catch (SQLException e) {
                // NO-OP
            }
        }
        if (c != null) {
            try {
                c.close();
            }
            catch (SQLException e) {
                // NO-OP
            }
        }
    }

}
