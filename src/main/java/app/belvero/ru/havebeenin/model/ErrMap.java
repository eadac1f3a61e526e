/*
 * Holds an error message and its detail, printed by toString with each value in single quotes, for
 * example ErrMap{mess='a', detailMess='b'}.
 */
package app.belvero.ru.havebeenin.model;

public class ErrMap {

    String mess;
    String detailMess;

    public ErrMap(String mess, String detailMess) {
        this.mess = mess;
        this.detailMess = detailMess;
    }

    @Override
    public String toString() {
        return "ErrMap{" +
                "mess='" + mess + '\'' +
                ", detailMess='" + detailMess + '\'' +
                '}';
    }
}
