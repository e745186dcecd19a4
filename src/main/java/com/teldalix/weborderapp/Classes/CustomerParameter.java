/*
 * Holds seven customer lookup strings: customername, altercode, area, route, trimrname, status and
 * code. The no-argument constructor leaves all of them null for the setters. The seven-argument
 * constructor fills them all at once. Values are stored as given.
 */
package com.teldalix.weborderapp.Classes;

public class CustomerParameter {
    private String customername,altercode,area ,route,trimrname,status,code;

    /**
     * Every field stays null until set, so callers reading getstatus or getroute must expect null.
     */
    public CustomerParameter() {
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }




    public String getCustomername(){
        return customername;
    }


    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getaltercode(){
        return altercode;
    }


    public void setaltercode(String altercode) {
        this.altercode = altercode;
    }
        /**
         * Returns whatever the constructor or setcode stored.
         */
        public String getcode(){
            return code;
        }


        public void setcode(String code) {
            this.code = code;
        }
    public String getarea(){
        return area;
    }


    public void setarea(String area) {
        this.area = area;
    }

    public String getroute(){
        return route;
    }


    public void setroute(String route) {
        this.route = route;
    }
    public String gettrimrname(){
        return trimrname;
    }


    public void settrimrname(String trimrname) {
        this.trimrname = trimrname;
    }
   /**
    * Like setcode, this constructor stores the code argument itself.
    */
   public CustomerParameter (String customername,String altercode, String area, String route, String trimrname,String status ,String code ) {

        // Each argument goes to the field of the same name, in the order customername, altercode,
        // area, route, trimrname, status, code, so positions must match.
        this.customername=customername;
        this.altercode=altercode;

        this.area=area;
        this.route=route;
        this.trimrname=trimrname;
        this.status=status;
        this.code=code;


    }

}
