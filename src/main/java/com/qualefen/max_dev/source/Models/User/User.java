/*
 * Holds the account used by LoginActivity. A saved one is read back through Utils.loadUsser, and
 * after a login its fields fill the user table's cve_user, username, date_end, adults and password
 * columns. Unlike the media models, the fields start as null, and a null user name means no
 * account is saved.
 */
package com.qualefen.max_dev.source.Models.User;

public class User {
    private int id;
    private String userName;
    private String password;
    private String fechaVencimiento;
    private int adultos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public int getAdultos() {
        return adultos;
    }

    public void setAdultos(int adultos) {
        this.adultos = adultos;
    }
}
