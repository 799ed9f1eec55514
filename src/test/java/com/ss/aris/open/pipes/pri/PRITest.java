package com.ss.aris.open.pipes.pri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PRITest {

    @Test
    public void pipeScriptRoundTripsWithTheExecutableUrlEncoded() {
        String script = new PRI("pipe").addId(4).addExecutable("https://www.google.com/search?q=").toString();
        // URL encoding turns ':' into %3A, '/' into %2F, '?' into %3F and '=' into %3D, while the
        // id stays a plain number.
        assertEquals("pipe://id=4/exe=https%3A%2F%2Fwww.google.com%2Fsearch%3Fq%3D", script);

        PRI pri = PRI.parse(script);
        assertEquals("pipe", pri.head);
        assertEquals(4, pri.getId());
        assertEquals("https://www.google.com/search?q=", pri.getExecutable());
        assertEquals(script, pri.toString());
    }

    @Test
    public void otherHeadsKeepTheirValueAndHaveNoIdOrExecutable() {
        PRI file = PRI.parse(new PRI("file", "/sdcard/Download/a b.pdf").toString());
        assertEquals("file", file.head);
        assertEquals("/sdcard/Download/a b.pdf", file.value);
        assertEquals(0, file.getId());
        assertEquals("", file.getExecutable());
        assertEquals("admin.ss.init", PRI.parse("admin.ss.init://S.W.O.R.D.").head);
    }

    @Test
    public void textWithoutAHeadIsNoPri() {
        assertNull(PRI.parse("hello"));
        // The cases in turn are no separator, an empty head, and a separator that comes after
        // ordinary text.
        assertNull(PRI.parse("://x"));
        assertNull(PRI.parse("see http://example.com"));
        assertNull(PRI.parse(null));
    }
}
