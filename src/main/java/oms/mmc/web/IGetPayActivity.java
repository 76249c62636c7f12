package oms.mmc.web;

/**
 * An activity hosting the in-app browser names the pay page its JS bridge opens.
 */
public interface IGetPayActivity {
    Class<?> getPayActClass();
}
