/*
 * Fixed list of ad lifecycle event names, from request through show errors.
 */
package valvabex;

public class EventType {
    public static String[] eventNames = {"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};
}
