/*
 * Holds one live TV channel's display data as strings: name, the current and following entries,
 * poster and icon, video address, start, end and schedule times, synopsis, current time and the
 * avance value. Instances are plain value objects filled through the setters and are Serializable,
 * so they can be passed whole.
 */
package com.qualefen.max_dev.source.Models.LiveTV;

import java.io.Serializable;

public class LiveChannel implements Serializable {
    /**
     * Every field starts as an empty string, so a getter returns null only after its setter
     * received null.
     */
    private String cve ="";
    private String nombre ="";
    private String ahora ="";
    private String despues ="";
    private String poster ="";
    private String url_video ="";
    private String icono ="";
    private String hora_inicio ="";
    private String hora_fin ="";
    private String horario ="";
    private String sinopsis ="";
    private String hora_actual ="";
    private String avance ="";


    /**
     * The accessors for hora_inicio and hora_fin drop the underscore, unlike getHora_actual and
     * getUrl_video, so callers must use these exact names.
     */
    public String getHoraInicio() {
        return hora_inicio;
    }

    public void setHoraInicio(String hora_inicio) {
        this.hora_inicio = hora_inicio;
    }

    public String getHoraFin() {
        return hora_fin;
    }

    public void setHoraFin(String hora_fin) {
        this.hora_fin = hora_fin;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getSinopsis() {
        return sinopsis;
    }

    public void setSinopsis(String sinopsis) {
        this.sinopsis = sinopsis;
    }

    public String getHora_actual() {
        return hora_actual;
    }

    public void setHora_actual(String hora_actual) {
        this.hora_actual = hora_actual;
    }

    public String getAvance() {
        return avance;
    }

    public void setAvance(String avance) {
        this.avance = avance;
    }

    public String getCve() {
        return cve;
    }

    public void setCve(String cve) {
        this.cve = cve;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAhora() {
        return ahora;
    }

    public void setAhora(String ahora) {
        this.ahora = ahora;
    }

    public String getDespues() {
        return despues;
    }

    public void setDespues(String despues) {
        this.despues = despues;
    }

    public String getUrl_video() {
        return url_video;
    }

    public void setUrl_video(String url_video) {
        this.url_video = url_video;
    }

    public String getPoster() {
        // Returns the stored string unchanged; any URL prefix has to be added by whoever sets it.
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    @Override
    public String toString() {
        // Writes all thirteen fields in declaration order, each value wrapped in single quotes
        // after a padded field name.
        return "LiveChannel {" +
                ", cve         ='" + cve + '\'' +
                ", nombre      ='" + nombre + '\'' +
                ", ahora       ='" + ahora + '\'' +
                ", despues     ='" + despues + '\'' +
                ", poster      ='" + poster + '\'' +
                ", url_video   ='" + url_video + '\'' +
                ", icono       ='" + icono + '\'' +
                ", hora_inicio ='" + hora_inicio + '\'' +
                ", hora_fin    ='" + hora_fin + '\'' +
                ", horario     ='" + horario + '\'' +
                ", sinopsis    ='" + sinopsis + '\'' +
                ", hora_actual ='" + hora_actual + '\'' +
                ", avance      ='" + avance + '\'' +
                '}';
    }
}
