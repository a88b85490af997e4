//obiekt (scroll) symbolizuja znalezienie sekretu
public class SecretItemScroll extends SecretItem {

    SecretItemScroll() {
        // A scroll is a secret item that differs only by its mesh.
        m_sMeshName = "SecretScroll.msh";
    }

}
