/*
 * Declares a class with no fields or methods, so it provides nothing beyond its type name.
 */
package oms.mmc.app.baziyunshi.tools;

public class UrlManagerFactory {
}
