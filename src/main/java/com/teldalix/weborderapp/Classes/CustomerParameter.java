package com.teldalix.weborderapp.Classes;

/**
 * The no-argument constructor leaves all fields null.
 */
public class CustomerParameter {
    private String customername,altercode,area ,route,trimrname,status,code;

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
         * Returns whatever the constructor stored, or the alter code after setcode runs.
         */
        public String getcode(){
            return code;
        }


        // The code is taken from the alter code, not from the argument.
        public void setcode(String code) {
            // If altercode is still null, this sets code to null.
            this.code = altercode;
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
    * Unlike setcode, this constructor stores the code argument itself.
    */
   public CustomerParameter (String customername,String altercode, String area, String route, String trimrname,String status ,String code ) {

        this.customername=customername;
        this.altercode=altercode;

        this.area=area;
        this.route=route;
        this.trimrname=trimrname;
        this.status=status;
        this.code=code;


    }

}
