package net.calvevan.quality;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ImportResource;

/**
 * Starts the quality service: the services of net.calvevan.quality, the platform stand-ins of
 * stubs/, and the six interfaces of serivce exported over Dubbo (dubbo-provider.xml).
 */
@EnableDubbo
@ImportResource("classpath:dubbo-provider.xml")
@SpringBootApplication(scanBasePackages = {"net.calvevan.quality", "com.we", "net.tfedu"})
public class QualityApplication {

    // Boots the Spring context, which registers the Dubbo exports from dubbo-provider.xml together
    // with the beans scanned under the three listed package roots.
    public static void main(String[] args) {
        SpringApplication.run(QualityApplication.class, args);
    }
}
