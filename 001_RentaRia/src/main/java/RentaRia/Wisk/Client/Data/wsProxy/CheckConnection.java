/*
 * Empty request wrapper for the connection check, with no fields.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

public class CheckConnection {
}
