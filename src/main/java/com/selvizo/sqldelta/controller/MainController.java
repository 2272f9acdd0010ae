/*
 * Maps both the root path and "404" to the "index" view, so either request renders the same page.
 */
package com.selvizo.sqldelta.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class MainController {

    @GetMapping("/")
    public String main() {
        return "index";
    }

    @GetMapping("404")
    public String e404() {
        return "index";
    }
}
